// Stand-in for Firebase: supplies a value.
package com.google.firebase.inject;

public interface Provider<T> {
    T get();
}
