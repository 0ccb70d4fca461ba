// Stand-in for Arc's Mat (stubs/, not shipped): a 3x3 column-major affine matrix.
package arc.math;

import java.util.Arrays;

public class Mat{
    /** val[0]=m00, val[1]=m10, val[3]=m01, val[4]=m11, val[6]=m02 (x translation), val[7]=m12, val[8]=1. */
    public final float[] val = {1, 0, 0, 0, 1, 0, 0, 0, 1};

    public Mat set(Mat mat){
        System.arraycopy(mat.val, 0, val, 0, 9);
        return this;
    }

    public Mat idt(){
        Arrays.fill(val, 0);
        val[0] = val[4] = val[8] = 1;
        return this;
    }

    public Mat translate(float x, float y){ return mul(1, 0, x, 0, 1, y); }

    public Mat rotate(float degrees){
        double r = Math.toRadians(degrees);
        float c = (float)Math.cos(r), s = (float)Math.sin(r);
        return mul(c, -s, 0, s, c, 0);
    }

    public Mat scale(float x, float y){ return mul(x, 0, 0, 0, y, 0); }

    /** this = this * [a00 a01 a02; a10 a11 a12; 0 0 1]. */
    private Mat mul(float a00, float a01, float a02, float a10, float a11, float a12){
        float m00 = val[0], m10 = val[1], m01 = val[3], m11 = val[4];
        val[0] = m00 * a00 + m01 * a10;
        val[1] = m10 * a00 + m11 * a10;
        val[3] = m00 * a01 + m01 * a11;
        val[4] = m10 * a01 + m11 * a11;
        val[6] += m00 * a02 + m01 * a12;
        val[7] += m10 * a02 + m11 * a12;
        return this;
    }
}
