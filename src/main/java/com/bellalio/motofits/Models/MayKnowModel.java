package com.bellalio.motofits.Models;

/**
 * A person shown on the network screen; image is a drawable resource id.
 */
public class MayKnowModel {

    /**
     * Plain holder with getters only and no setters, so the list shows the values given here.
     * connections is display text, not a count.
     */
    String name;
    String location;
    String connections;
    int image;

    public MayKnowModel(String name, String location, String connections, int image) {
        this.name = name;
        this.location = location;
        this.connections = connections;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public String getConnections() {
        return connections;
    }

    public int getImage() {
        return image;
    }
}
