/**
 * A block or a trap, drawn raised by its elevation.
 */
public final class Prop extends Entity
{
}
