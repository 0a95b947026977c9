package com.alsania.domain;

/** One entry of the PC "res" resource list, found by its id. */
public class Myotee {
    private int id;

    public int getId() { return id; }
}
