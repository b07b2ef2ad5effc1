/*
 * Declares an empty public class with no fields or methods.
 */
package g6;

public class b_2 {
}
