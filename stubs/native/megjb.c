/* Stand-in for the Unicom shield's native library megjb, which MyApplication loads: empty. */
