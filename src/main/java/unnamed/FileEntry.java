/*
 * Pairs a byte payload with either a short id or a name; each constructor sets one key and leaves
 * the other at its default.
 */
package unnamed;

public final class FileEntry {
   public short id;
   public byte[] data;
   public String name;

   public FileEntry(short id, byte[] data) {
      this.id = id;
      this.data = data;
   }

   public FileEntry(String name, byte[] data) {
      this.name = name;
      this.data = data;
   }
}
