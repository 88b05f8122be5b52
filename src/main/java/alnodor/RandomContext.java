package alnodor;

import java.util.Random;

/**
 * Groups a random generator together with its settings.
 */
final class RandomContext {

    final Random random;
    final NumberSource settings;

    RandomContext(Random random, NumberSource settings) {
        this.random = random;
        this.settings = settings;
    }
}
