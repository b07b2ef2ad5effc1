/*
 * Declares an empty public class with no fields or methods.
 */
package x6;

public class j0_2 {
}
