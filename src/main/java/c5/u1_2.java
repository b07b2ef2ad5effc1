/*
 * Declares an empty public class with no fields or methods.
 */
package c5;

public class u1_2 {
}
