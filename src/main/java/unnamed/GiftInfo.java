package unnamed;
public class GiftInfo extends InventoryItem {
}
