/*
 * Filled only through the constructor, which stores the three strings as given without checks;
 * each getter returns its field unchanged, and connections is kept as text.
 */
package com.bellalio.motofits.Models;

/**
 * One of the user's connections.
 */
public class MyConnectionsModel {

    String name;
    String email;
    String connections;

    public MyConnectionsModel(String name, String email, String connections) {
        this.name = name;
        this.email = email;
        this.connections = connections;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getConnections() {
        return connections;
    }
}
