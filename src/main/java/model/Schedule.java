package model;

import app.time.Session;

/**
 * Schedule of a game setup: a number and an optional point in time, as the setup serializer
 * stores them.
 */
public final class Schedule {
    public int number;
    public Session time;
}
