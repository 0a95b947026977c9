package com.alsania.domain;

/** An entry of the PC resource list "res", found by its id. */
public class Myotee {
    private int id;

    public int getId() {
        return id;
    }
}
