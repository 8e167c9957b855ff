/*
 * Contract for any object that exposes a string identifier through getId.
 */
package com.daltanor.cortex.ui.leaderboard;

public interface Identifiable {
  String getId();
}
