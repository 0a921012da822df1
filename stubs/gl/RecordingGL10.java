// Stands in for a device's OpenGL ES 1.x implementation (GL10), which no machine here has, so that a run can
// drive the renderer (onSurfaceCreated / onSurfaceChanged / onDrawFrame) and see what a frame draws.
package gl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

/**
 * A GL10 that draws nothing and records every glDrawArrays with its vertices and the texture
 * bound (0 when texturing is off). Other calls are accepted and ignored.
 */
public class RecordingGL10 implements InvocationHandler {

    /**
     * One glDrawArrays call.
     */
    public static final class Draw {
        public final int texture;
        /**
         * x,y pairs.
         */
        public final float[] vertices;

        Draw(int texture, float[] vertices) {
            this.texture = texture;
            this.vertices = vertices;
        }

        public float minX() {
            return bound(0, true);
        }

        public float maxX() {
            return bound(0, false);
        }

        public float minY() {
            return bound(1, true);
        }

        public float maxY() {
            return bound(1, false);
        }

        public float centerY() {
            return (minY() + maxY()) / 2;
        }

        private float bound(int axis, boolean min) {
            float result = vertices[axis];
            for (int i = axis; i < vertices.length; i += 2) {
                result = min ? Math.min(result, vertices[i]) : Math.max(result, vertices[i]);
            }
            return result;
        }
    }

    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, this);
    private final List<Draw> draws = new ArrayList<Draw>();
    private final Set<Integer> enabled = new HashSet<Integer>();
    private int nextTexture = 1;
    private int boundTexture;
    private FloatBuffer vertexPointer;
    private int vertexSize;

    public GL10 getGL() {
        return gl;
    }

    public synchronized List<Draw> getDraws() {
        return new ArrayList<Draw>(draws);
    }

    public synchronized void clearDraws() {
        draws.clear();
    }

    public synchronized Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if (name.equals("glGenTextures")) {
            int count = (Integer) args[0];
            for (int i = 0; i < count; i++) {
                ((int[]) args[1])[(Integer) args[2] + i] = nextTexture++;
            }
        } else if (name.equals("glBindTexture")) {
            boundTexture = (Integer) args[1];
        } else if (name.equals("glEnable")) {
            enabled.add((Integer) args[0]);
        } else if (name.equals("glDisable")) {
            enabled.remove(args[0]);
        } else if (name.equals("glVertexPointer")) {
            vertexSize = (Integer) args[0];
            vertexPointer = (FloatBuffer) args[3];
        } else if (name.equals("glDrawArrays")) {
            recordDraw((Integer) args[1], (Integer) args[2]);
        }
        Class<?> type = method.getReturnType();
        if (type == int.class) {
            // Every call that returns an int answers 0, so glGetError always reports GL_NO_ERROR
            // here, unlike a real GL10, which reports actual errors. String queries such as
            // glGetString give empty text.
            return 0;
        }
        return type == String.class ? "" : null;
    }

    private void recordDraw(int first, int count) {
        float[] vertices = new float[count * 2];
        for (int i = 0; i < count; i++) {
            // The stride and type given to glVertexPointer are ignored. Vertices are read as
            // floats spaced vertexSize apart, while a real GL10 honours the stride. The mode given
            // to glDrawArrays is ignored as well.
            vertices[i * 2] = vertexPointer.get((first + i) * vertexSize);
            vertices[i * 2 + 1] = vertexPointer.get((first + i) * vertexSize + 1);
        }
        int texture = enabled.contains(GL10.GL_TEXTURE_2D) ? boundTexture : 0;
        draws.add(new Draw(texture, vertices));
    }
}
