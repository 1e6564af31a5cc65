/**
 * A character the player can meet.
 */
public final class Npc extends Entity
{
}
