/*
 * Three states in declaration order PENDING, FULFILLED, NONE, giving ordinals 0 to 2.
 */
package app.zenledor;

public enum FulfillmentState {
  PENDING,
  FULFILLED,
  NONE
}
