// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database, not served by Maven):
// DatabaseError. The in-memory stand-in never cancels a listener, so none is ever created.
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
