package com.sun.jndi.nis;

/**
 * One entry of a NIS map: its key and its value.
 */

class KeyValuePair {

  private String key, value;

  KeyValuePair(String key, String value) {
    this.key = key;
    this.value = value;
  }

  String getKey() {
    return key;
  }

  String getValue() {
    return value;
  }
}
