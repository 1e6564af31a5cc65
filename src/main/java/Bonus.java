/**
 * A bonus item, drawn raised by its elevation over its shadow.
 */
public final class Bonus extends Entity
{
}
