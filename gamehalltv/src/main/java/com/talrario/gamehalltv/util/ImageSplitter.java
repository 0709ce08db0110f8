package com.talrario.gamehalltv.util;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Cuts a picture into a grid of equal pieces, as the picture codes of the pay pages come.
 */
public class ImageSplitter {

    public static class ImagePiece {
        public int index;
        public Bitmap bitmap;
    }

    /** The pieces of rows x columns, row after row, left to right. */
    public static List<ImagePiece> split(Bitmap bitmap, int rows, int columns) {
        List<ImagePiece> pieces = new ArrayList<ImagePiece>(rows * columns);
        int pieceWidth = bitmap.getWidth() / columns;
        int pieceHeight = bitmap.getHeight() / rows;
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                ImagePiece piece = new ImagePiece();
                piece.index = row * columns + column;
                piece.bitmap = Bitmap.createBitmap(bitmap, column * pieceWidth, row * pieceHeight,
                        pieceWidth, pieceHeight);
                pieces.add(piece);
            }
        }
        return pieces;
    }
}
