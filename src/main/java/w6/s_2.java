/*
 * Declares an empty public class with no fields or methods.
 */
package w6;

public class s_2 {
}
