package unnamed;

/**
 * A monster whose template has flags other than 1: a plain Monster at its spawn point. It keeps
 * the template id, and onClose applies the template once it has loaded.
 */
public final class BasicMonster extends Monster {
  public BasicMonster(short instanceId, int x, int y, EntityDef def) {
    super(instanceId, x, y);
    this.hairId = def.id;
  }

  /** The template has nothing more for a plain monster: it is ready, and onClose stops asking for it. */
  public final void onInteract(EntityDef def) {
    this.readyFlag = true;
  }
}
