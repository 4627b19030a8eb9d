/*
 * Mutable int count starting from the constructor value, stepped up or down by one and read back.
 */
package fr.pcsoft.wdjava.core.utils;

class Counter {
    int count = 0;

    public Counter(int count)
    {
        this.count = count;
    }

    public final void decrement()
    {
        count--;
    }

    public final int getCount()
    {
        return count;
    }

    public final void increment()
    {
        count++;
    }


}
