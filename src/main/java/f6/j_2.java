/*
 * Declares an empty public interface with no methods.
 */
package f6;

public interface j_2 {
}
