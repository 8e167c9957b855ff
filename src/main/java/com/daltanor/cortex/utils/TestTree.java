/*
 * Timber debug tree that writes to standard output instead of Android's log. Each line is prefixed
 * with a timestamp, a priority code and the tag. Messages of 1000 characters or more are split at
 * newlines and then into chunks of at most 1000 characters.
 */
package com.daltanor.cortex.utils;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import timber.log.Timber;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class TestTree extends Timber.DebugTree {
  
  private final void println(String priority, String tag, String message) {
    System.out.println("[" + DateUtilsKt.toLogTimeString(DateUtilsKt.now()) + "][" + priority + "][" + tag + "] " + message);
  }
  
  protected void log(int priority, String tag, String message, Throwable t) {
    Intrinsics.checkNotNullParameter(message, "message");
    
    int MAX_LOG_LENGTH = 1000;
    if (message.length() < MAX_LOG_LENGTH) {
      if (priority == Log.ASSERT) {
        println(priority, tag, message);
      }
      else {
        println(priority, tag, message);
      }
      
      return;
    }
    
    // Split by line, then ensure each line can fit into Log's maximum length.
    int i = 0;
    // The inner loop prints chunks up to the next newline, and the outer ++i then steps past the
    // newline itself, so newlines are never printed. A 2500-character line prints [0,1000),
    // [1000,2000) and [2000,2500).
    for (int length = message.length(); i < length; ++i) {
      int newline = StringsKt.indexOf(message, '\n', i, false);
      newline = newline != -1 ? newline : length;
      // The do-while runs at least once, so an empty line between two newlines still prints as an
      // empty part.
      do {
        int end = Math.min(newline, i + MAX_LOG_LENGTH);
        String part = message.substring(i, end);
        Intrinsics.checkNotNullExpressionValue(part, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
  
        if (priority == Log.ASSERT) {
          println(priority, tag, part);
        }
        else {
          println(priority, tag, part);
        }
  
        i = end;
      } while (i < newline);
    }
  }
  
  // Standard Log priorities map to one-letter codes, and any other value prints as its number, so
  // 9 gives "9".
  public final String priorityToString$app_release(int priority) {
    String priorityString;
    switch (priority) {
      case Log.ASSERT: {
        priorityString = "A";
        break;
      }
      default: {
        priorityString = String.valueOf(priority);
        break;
      }
      case Log.INFO: {
        priorityString = "I";
        break;
      }
      case Log.VERBOSE: {
        priorityString = "V";
        break;
      }
      case Log.DEBUG: {
        priorityString = "D";
        break;
      }
      case Log.WARN: {
        priorityString = "W";
        break;
      }
      case Log.ERROR: {
        priorityString = "E";
        break;
      }
    }
    
    return priorityString;
  }
  
  private final void println(int priority, String tag, String message) {
    println(priorityToString$app_release(priority), tag, message);
  }
}
