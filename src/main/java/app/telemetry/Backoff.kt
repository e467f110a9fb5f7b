/*
 * Produces delay values that grow geometrically: each nextBackoff call returns the current delay
 * and then scales it for the next call, and reset goes back to the starting delay.
 */
package app.telemetry

/**
 * Exponential backoff helper.
 */
class Backoff(
    private val initialBackoff: Long,
    private val backoffMultiplier: Float,
    private val maxBackoff: Long)
{
    private var currentBackoff: Long

    init
    {
        if (this.initialBackoff < 0)
        {
            throw IllegalArgumentException("initialBackoff cannot be negative")
        }
        if (this.backoffMultiplier < 0)
        {
            throw IllegalArgumentException("backoffMultiplier cannot be negative")
        }
        this.currentBackoff = this.initialBackoff
    }

    fun nextBackoff(): Long
    {
        try
        {
            return this.currentBackoff
        }
        finally
        {
            // The finally block runs after the return value is fixed, so callers get the old
            // delay. For example, initial 100, multiplier 2 and max 500 give 100, 200, 400, 500,
            // 500.
            this.currentBackoff = (this.currentBackoff * this.backoffMultiplier.toDouble()).toLong()
            // A maxBackoff of zero or less means no cap.
            if (this.maxBackoff > 0)
            {
                this.currentBackoff = this.maxBackoff.coerceAtMost(this.currentBackoff)
            }
        }
    }

    fun reset()
    {
        this.currentBackoff = this.initialBackoff
    }
}
