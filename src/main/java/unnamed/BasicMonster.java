package unnamed;

/**
 * A monster whose template has flags other than 1: a plain Monster at its spawn point. It keeps
 * the template id, and onClose applies the template's stats once it has loaded.
 */
public final class BasicMonster extends Monster {
  public BasicMonster(short instanceId, int x, int y, EntityDef def) {
    super(instanceId, x, y);
    this.hairId = def.id;
  }
}
