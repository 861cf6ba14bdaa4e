/*
 * Mutable 2D vector built on Android's PointF, used for positions, displacements and velocities.
 * Nearly every operation changes the receiver in place and returns it, so calls chain; for
 * example, set(x1,y1,x2,y2).div(2) yields the half-displacement between two points. Several
 * scaling operations reset a NaN component to 0, and the random methods jitter each component by a
 * fraction of itself.
 */
package info.garvetix.chiiku.energeticcars2;

import android.graphics.PointF;

/**
 * 2D Vector
 */
public class Vector2D extends PointF {

    /**
     * Direction constants with y growing downward (UP is -1). They are shared mutable instances
     * and every mutator here alters its receiver, so callers copy one with new Vector2D(vec)
     * before chaining.
     */
    public static final Vector2D LEFT = new Vector2D(-1, 0);
    public static final Vector2D UP = new Vector2D(0, -1);
    public static final Vector2D RIGHT = new Vector2D(+1, 0);
    public static final Vector2D DOWN = new Vector2D(0, +1);

    public Vector2D() {
        super();
    }

    public Vector2D(float xx, float yy) {
        super(xx, yy);
    }

    public Vector2D(PointF vec) {
        super(vec.x, vec.y);
    }

    public Vector2D(Vector2D vec) {
        super(vec.x, vec.y);
    }

    /**
     * Holds the displacement to minus from; from (1,2) to (4,6) gives (3,4).
     */
    public Vector2D(PointF from, PointF to) {
        super((to.x - from.x), (to.y - from.y));
    }

    /**
     * Same displacement rule as the two-point constructor, from (fX,fY) to (tX,tY), reusing this
     * instance.
     */
    public Vector2D set(float fX,float fY,float tX,float tY) {
        this.set((tX - fX), (tY - fY));
        return this;
    }

    public Vector2D set(Vector2D v2d) {
    	this.set(v2d.x,v2d.y);
    	return this;
    }
    
    public Vector2D add(Vector2D v2d) {
    	x += v2d.x;
    	y += v2d.y;
    	return this;
    }
    
    /**
     * NaN can appear here when, for example, an infinite component is multiplied by 0; it is reset
     * to 0 so it cannot spread through later sums.
     */
    public Vector2D multi(float p) {
    	x *= p;
    	y *= p;
    	if( Float.isNaN(x) ) { x = 0.0f; }
    	if( Float.isNaN(y) ) { y = 0.0f; }
    	return this;
    }
    
    public Vector2D multiX(float p) {
    	x *= p;
    	if( Float.isNaN(x) ) { x = 0.0f; }
    	return this;
    }
    public Vector2D multiY(float p) {
    	y *= p;
    	if( Float.isNaN(y) ) { y = 0.0f; }
    	return this;
    } 
    
    public Vector2D reversal() {
    	x *= -1;
    	y *= -1;
    	return this;
    } 
    public Vector2D reversalX() {
    	x *= -1;
    	return this;
    } 
    
    public Vector2D reversalY() {
    	y *= -1;
    	return this;
    } 
    
    /**
     * True only when x and dir have strictly opposite signs; a zero on either side gives false.
     * isRevY applies the same rule to y.
     */
    public boolean isRevX(float dir) {
    	return (x > 0) && (dir < 0) || (x < 0) && (dir > 0);
    	
    } 
    public boolean isRevY(float dir) {
    	return (y > 0) && (dir < 0) || (y < 0) && (dir > 0);
    } 
    /**
     * Snaps the vector to zero and returns true when its length is below len; (0.3,0.4) has length
     * 0.5 and is cleared for len 1.
     */
    public boolean dust( float len ) {
    	if( length() < len ) {
    		x = 0;
    		y = 0;
    		return true;
    	} 
    	return false;
    } 
    
    /**
     * Each component grows by itself divided by RandomNum(11)+5. randomMin and randomMinMin use
     * larger divisors, so their jitter is smaller. A zero component stays zero.
     */
    public Vector2D random() {
       	x += x / (Globals.RandomNum(11) + 5);
       	y += y / (Globals.RandomNum(11) + 5);
       	return this;
    } 
    public Vector2D randomMin() {
       	x += x / (Globals.RandomNum(21) + 30);
       	y += y / (Globals.RandomNum(21) + 30);
       	return this;
    } 
    
    public Vector2D randomMinMin() {
       	x += x / (Globals.RandomNum(31) + 70);
       	y += y / (Globals.RandomNum(31) + 70);
       	return this;
    } 
    
    public Vector2D zero() {
       	x = 0;
       	y = 0;
       	return this;
    } 

    /**
     * 0/0 yields NaN and is reset to 0, while a nonzero component divided by 0 becomes infinite
     * and is kept.
     */
    public Vector2D div(float d) {
    	x /= d;
    	y /= d;
    	if( Float.isNaN(x) ) { x = 0.0f; }
    	if( Float.isNaN(y) ) { y = 0.0f; }
    	return this;
    }
    

    /**
     * Clamps each component separately into [-mx,mx] and [-my,my], so the direction can change
     * when only one axis is clipped.
     */
    public Vector2D MaxChk(float mx,float my) {
		if (x> mx)
			x = mx;
		if (x<-mx)
			x = -mx;
		
		if (y> my)
			y = my;
		if (y<-my) 
			y = -my;
    	return this;
    }
    
    /**
     * Shrinks by 1% per pass until the length is at most len; length 110 with len 100 takes ten
     * passes and ends near 99.5.
     */
    public Vector2D MaxLenChk(float len) {
		while (length()> len)
			multi(0.99f);
    	return this;
    }    
    
    /**
     * 從由線和終點到此向量
     * 
     * @param from
     * @param to
     */
    public Vector2D set(PointF from, PointF to) {
        set(to.x - from.x, to.y - from.y);
        return this;
    }

    /**
     * 将此向量正常化，使向量值为1
     */
    public Vector2D normalize() {
        final float len = length();
        x /= len;
        y /= len;
        return this;
    }

    public void offset(PointF offset) {
        offset(offset.x, offset.y);
    }

    /**
     * 向量之间的点积
     * 
     * @param vec
     */
    public float dot(PointF vec) {
        return (x * vec.x + y * vec.y);
    }

    /**
     * x 及 y 进行 积
     * 
     * @param pow
     */
    public Vector2D times(float pow) {
        x *= pow;
        y *= pow;
        return this;
    }

    /**
     * 到实际点
     * 
     * @param to
     * @return 到实际点
     */
    public float distance(PointF to) {
        // Uses PointF's static length(dx,dy), the Euclidean length of the difference.
        return length(to.x - this.x, to.y - this.y);
    }

    /**
     * 到实际点
     * 
     * @param from
     * @param to
     * @return 到实际点
     */
    public static float distance(PointF from, PointF to) {
        return length(to.x - from.x, to.y - from.y);
    }

    /**
     * 加法
     * 
     * @param ax
     * @param ay
     */
    public Vector2D add(float ax, float ay) {
        x += ax;
        y += ay;
        return this;
    }

    /**
     * 减法
     * 
     * @param ax
     * @param ay
     */
    public Vector2D dec(float ax, float ay) {
        x -= ax;
        y -= ay;
        return this;
    }

    /**
     * 加法
     * 
     * @param add
     */
    public Vector2D add(PointF add) {
        return add(add.x, add.y);
    }

    /**
     * 减法
     * 
     * @param dec
     */
    public Vector2D dec(PointF dec) {
        return dec(dec.x, dec.y);
    }

    /**
     * Exact float comparison of both components; null gives false.
     */
    public boolean isEquals( Vector2D vec )
    {
    	if( vec == null )
    		return false;
    	
    	if( x == vec.x && y == vec.y )
    		return true;
    	
    	return false;
    }
}
