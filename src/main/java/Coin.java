/**
 * A coin of the coin layout (scene type 0), drawn from sprite sheet 64.
 */
public final class Coin extends Entity
{
}
