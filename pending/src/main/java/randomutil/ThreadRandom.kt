/*
 * Returns random values from the calling thread's own ThreadLocalRandom, so threads never share
 * one generator.
 */
package randomutil

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadRandom : wk.a_2(){
    override fun d(range: Int): Int {
        return ThreadLocalRandom.current().nextInt(0,range)
    }

    override fun e(): Random {
        val random = ThreadLocalRandom.current()
        return random
    }
}
