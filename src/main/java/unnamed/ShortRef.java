package unnamed;

/**
 * A boxed {@code short}.
 */
public final class ShortRef {
  /**
   * The field is public and mutable, so holders of one instance share changes.
   */
  public short id;

  public ShortRef(short value) {
    this.id = value;
  }
}
