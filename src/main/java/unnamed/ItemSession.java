package unnamed;

/**
 * The session in which backup items were listed.
 */
class ItemSession
{
}
