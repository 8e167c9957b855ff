/*
 * Lists the three states a permission can have: granted, denied, or not grantable.
 */
package com.daltanor.cortex.models;

public enum Permission {
  GRANTED,
  DENIED,
  CANNOT_BE_GRANTED
}
