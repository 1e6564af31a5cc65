/**
 * An item lying on the stage.
 */
public final class Pickup extends Entity
{
}
