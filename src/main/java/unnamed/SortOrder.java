/*
 * Three-valued enum of sort states: none, ordered and unordered.
 */
package unnamed;

public enum SortOrder {
  NONE,
  ORDERED,
  UNORDERED
}
