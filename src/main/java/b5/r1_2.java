/*
 * Declares an empty public class with no fields or methods.
 */
package b5;

public class r1_2 {
}
