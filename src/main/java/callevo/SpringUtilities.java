package callevo;

import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Grid layout helper for panels whose layout is a SpringLayout.
 */
public class SpringUtilities {

    /**
     * Lays the first rows*cols components of the panel out row by row as a grid. Each column is as
     * wide as its widest cell and each row as tall as its tallest. The grid starts at (initialX,
     * initialY) with xPad and yPad between the cells, and the panel is sized to fit it.
     */
    public static void makeCompactGrid(Container parent, int rows, int cols, int initialX, int initialY, int xPad, int yPad) {
        SpringLayout layout = (SpringLayout) parent.getLayout();

        //find the widest cell of each column and the tallest cell of each row
        Spring[] columnWidths = new Spring[cols];
        Spring[] rowHeights = new Spring[rows];
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                SpringLayout.Constraints cell = layout.getConstraints(parent.getComponent(row * cols + col));
                columnWidths[col] = (row == 0) ? cell.getWidth() : Spring.max(columnWidths[col], cell.getWidth());
                rowHeights[row] = (col == 0) ? cell.getHeight() : Spring.max(rowHeights[row], cell.getHeight());
            }
        }

        //place each cell right of the one before it and below the row before it
        Spring y = Spring.constant(initialY);
        Spring x = null;
        for (int row = 0; row < rows; row++) {
            x = Spring.constant(initialX);
            for (int col = 0; col < cols; col++) {
                SpringLayout.Constraints cell = layout.getConstraints(parent.getComponent(row * cols + col));
                cell.setX(x);
                cell.setY(y);
                cell.setWidth(columnWidths[col]);
                cell.setHeight(rowHeights[row]);
                x = Spring.sum(x, Spring.sum(columnWidths[col], Spring.constant(xPad)));
            }
            y = Spring.sum(y, Spring.sum(rowHeights[row], Spring.constant(yPad)));
        }

        //the panel ends where the last column and the last row end, padding included
        SpringLayout.Constraints panel = layout.getConstraints(parent);
        panel.setConstraint(SpringLayout.EAST, x);
        panel.setConstraint(SpringLayout.SOUTH, y);
    }
}
