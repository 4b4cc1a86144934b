/*
 * Loads a raw Android resource, found by name and resource type, and splits its lines on
 * semicolons, either keeping only the last line's fields or building a string matrix of every
 * line. Both readers resolve the resource through the Context given to the constructor and never
 * throw: on failure they return an array whose only cell holds "ArrayError:" plus the exception
 * message, so callers must check for that prefix.
 */
package it.ralletix.apriliaBlueDash.PMP2;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CsvReader {
    private Context m_ctx;

    public CsvReader (final Context context) {
        m_ctx = context;
    }

    //return the fields of the last line of the file
    public String[] ArrayFromFile (final String fileName, final String fileTag) {
        String[] strArray = null;

        Log.d("TAG", "ArrayFromFile");

        try {

            Resources resources = m_ctx.getResources();
            // getIdentifier returns 0 when no resource matches, and openRawResource then throws,
            // which lands in the catch below.
            int resID = resources.getIdentifier(fileName, fileTag, m_ctx.getPackageName());

            InputStream inputStream = resources.openRawResource(resID);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            String receiveString = "";

            while ( (receiveString = bufferedReader.readLine()) != null ) {
                // Each line overwrites strArray, so only the last line survives; an empty file
                // leaves it null, and null is returned.
                strArray = receiveString.split(";");
            }
            bufferedReader.close();
            return strArray;
        }
        catch (Exception ex){
            Log.d("ERROR", ("ex " + ex.getMessage()));
            String[] Error = new String[1];
            Error[0] = "ArrayError:" + ex.getMessage();
            return Error;
        }
    }

    //return a 2D matrix
    public String[][] MatrixArrayFromFile (final String fileName, final String fileTag) {

        int maxCols = 0, currCols = 0;
        int rows = 0;
        String[][] matrix;
        List<String> lines = new ArrayList<String>();

        try {
            Resources resources = m_ctx.getResources();
            int resID = resources.getIdentifier(fileName, fileTag, m_ctx.getPackageName());

            InputStream inputStream = resources.openRawResource(resID);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            String receiveString = "";

            while ( (receiveString = bufferedReader.readLine()) != null ) {
                lines.add(receiveString);
                // String.split drops trailing empty fields, so "a;b;;" counts as 2 columns, not 4.
                currCols = receiveString.split(";").length;
                if (currCols > maxCols) {
                    maxCols = currCols;
                }
                rows++;
            }

            bufferedReader.close();

            // Rows shorter than the widest keep null in their trailing cells: lines "a;b;c" and
            // "d" give a 2x3 matrix whose second row is {"d", null, null}; an empty file gives a
            // 0x0 matrix.
            matrix = new String[rows][maxCols];

            //create matrix
            for ( int i=0; i < rows; i++ ) {
                String [] line = lines.get(i).split(";");
                for ( int j=0; j < line.length; j++ ) {
                    matrix[i][j] = line[j];
                }
            }

            //return value
            return matrix;

        }
        catch (Exception ex){
            matrix = new String[1][1];
            matrix[0][0] = "ArrayError:" + ex.getMessage();
            return matrix;
        }
    }

}
