/*
 * Declares an empty public class with no fields or methods.
 */
package x6;

public class q0_2 {
}
