package com.evretra.bls.uilib.module.news.entity;

import java.io.Serializable;

/**
 * How a calendar release moved one symbol: the symbol, its name, and the up, flat and down
 * shares (percent) of its past reactions.
 */
public class UpDownBean implements Serializable {
    private String symbol;
    private String name;
    private double up;
    private double flat;
    private double down;

    public String getSymbol() { return symbol; }
    public void setSymbol(String symbol) { this.symbol = symbol; }
    /** The symbol, for callers that ask for it as symbol(). */
    public String symbol() { return symbol; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public double getUp() { return up; }
    public void setUp(double up) { this.up = up; }
    public double getFlat() { return flat; }
    public void setFlat(double flat) { this.flat = flat; }
    public double getDown() { return down; }
    public void setDown(double down) { this.down = down; }
    /** The up, flat and down shares as floats. */
    public float upRate() { return (float) up; }
    public float flatRate() { return (float) flat; }
    public float downRate() { return (float) down; }
}
