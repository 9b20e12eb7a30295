package unnamed;

/**
 * Holds only geometry, options and selection. selectedIndex starts at 0.
 */
public class ListItem extends InterfaceRenderer {


	// Vị trí
	public int x;
	public int y;

	// Kích thước
	public int width;
	public int height;

	// Danh sách tùy chọn
	public String[] options;

	// Index đang chọn
	public int selectedIndex;

	public ListItem() {
	}

	// Khi chọn mục
	public void onSelect(int index) {
		// override để xử lý
	}
}
