/*
 * Declares an empty public class with no fields or methods.
 */
package h6;

public class c_2 {
}
