package com.google.android.gms.maps.model;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/** Stand-in for Google Maps' MapStyleOptions: holds the style JSON; the stand-in map draws no tiles to style. */
public final class MapStyleOptions {
    final String json;

    public MapStyleOptions(String json) {
        this.json = json;
    }

    public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId) throws Resources.NotFoundException {
        try (InputStream in = context.getResources().openRawResource(resourceId);
             Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new MapStyleOptions(s.hasNext() ? s.next() : "");
        } catch (IOException e) {
            throw new Resources.NotFoundException("style " + resourceId + ": " + e);
        }
    }
}
