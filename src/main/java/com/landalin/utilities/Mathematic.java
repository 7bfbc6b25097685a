package com.landalin.utilities;

import java.util.Random;

public class Mathematic
{
    private final Random random = new Random();

    /**
     * A random whole number from min to max, both included. max must not be below min.
     */
    public int rndRange(int min, int max)
    {
        return min + random.nextInt(max - min + 1);
    }
}
