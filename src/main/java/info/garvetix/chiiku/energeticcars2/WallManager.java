/*
 * Keeps up to 3000 wall segments in parallel arrays indexed by slot, with isUse marking live
 * slots. make turns a touched polyline into segments in free slots. hitChk and hitChkNoThread test
 * a circle against live segments and return the lowest matching slot or -1. bound weakens a
 * segment's strength pw and clash frees it, each starting a ParWallEffect or ParWallEffect2
 * effect, while move regrows pw and advances both effects. Loop counters and intermediate values
 * are instance fields reused across calls, and destroy nulls every array, so no other method may
 * be called after it.
 */
package info.garvetix.chiiku.energeticcars2;

import android.graphics.Canvas;
import android.graphics.PointF;

import java.util.ArrayList;

public class WallManager {
	/**
	 * Pool capacity; every loop scans all slots, and once all are live make drops further segments
	 * without notice.
	 */
	public static final int _Max = 3000;

    /**
     * pwf starts on each weakening bounce; pwf2 starts on removal and also receives the segment's
     * color.
     */
    ParWallEffect pwf;
    ParWallEffect2 pwf2;

    MyDataManager data;
    /**
     * Per slot: endpoints (x1,y1)-(x2,y2), midpoint (xc,yc), strength pw up to 255, color Col and
     * the live flag; the other arrays mean something only while isUse is true.
     */
    float x1[];
    float y1[];
    float x2[];
    float y2[];
    float xc[];
    float yc[];
    int pw[];
    int Col[];
    boolean isUse[];
    int MyW,MyH;
    Vector2D vec;


	public WallManager(int w, int h,MyDataManager _data) {

        MyW =w;
        MyH =h;

        data =_data;

        pwf =new ParWallEffect(data);
        pwf2 =new ParWallEffect2(data);

        x1 = new float[_Max];
        y1 = new float[_Max];
        x2 = new float[_Max];
        y2 = new float[_Max];
        xc = new float[_Max];
        yc = new float[_Max];
        pw = new int[_Max];
        Col = new int[_Max];
        isUse = new boolean[_Max];

        vec =new Vector2D();
        clear();

	}

    int ci;

	/**
	 * Frees every slot without resetting its data, since make overwrites all fields before marking
	 * a slot live, then clears both effects.
	 */
	public void clear() {

        for (ci = 0; ci < _Max; ci++) {
        	isUse[ci] = false;
        }

        pwf.clear();
        pwf2.clear();
	}

	public void destroy() {
        x1 = null;
        y1 = null;
        x2 = null;
        y2 = null;
        xc = null;
        yc = null;
        pw = null;
        Col = null;
        isUse = null;

        pwf = null;
        pwf2 = null;
	}

    PointF mP;
    float mX;
    float mY;
    int ki;
    int kj;

    /**
     * n points give n-1 segments joining consecutive points, each placed in the first free slot.
     * For (0,0),(10,0),(10,10) the first segment gets midpoint (5,0) from vec.set(...).div(2).
     * Fewer than two points returns false with no sound.
     */
    public boolean make(ArrayList <PointF> tary) {
		if (tary.size()>=2) {
		mP = tary.get(0);
		mX = mP.x;
		mY = mP.y;

		for (ki = 1; ki < tary.size(); ki++) {
			mP = tary.get(ki);

			// 空いている枠に線分を1本登録
			for (kj = 0; kj < _Max; kj++) {
				if (isUse[kj])
					continue;

				x1[kj] = mX;
				y1[kj] = mY;
				x2[kj] = mP.x;
				y2[kj] = mP.y;

				vec.set(x1[kj], y1[kj], x2[kj], y2[kj]).div(2);

				pw[kj] = 255;
				xc[kj]  = x1[kj] + vec.x;
				yc[kj]  = y1[kj] + vec.y;
				Col[kj]  = Globals.RandomWallCol();

				isUse[kj] = true;

				break;
			}

			// The next segment starts at this point even when no slot was free for the current
			// one.
			mX = mP.x;
			mY = mP.y;
		}

        if (data !=null && data.snd !=null) data.snd.playRoad();
        return true;
		}
		return false;
	}

    boolean tsound;
    int ti;
    int tj;

    /**
     * Removes, up to 100 times, whatever segment lies within radius 24 of the point; the sound
     * plays only for the first removal. Returns true if anything was removed.
     */
    public boolean isTouch(float wx,float wy){

        tsound=false;

        for (ti=0; ti<100;ti++) {

            tj = hitChkNoThread(wx, wy, 24);
            if (tj !=-1){
                clash(tj,!tsound);
                tsound=true;
            }
            else break;
        }

        return tsound;
    }


	/**
	 * Each bounce takes 30 from pw. Starting at 255 with no regrowth, the 9th bounce reaches -15
	 * and the segment is removed via clash; earlier bounces only start the pwf effect. Invalid or
	 * free slots return false.
	 */
	public boolean bound(int iter) {

        if (iter >=0 && iter <_Max && isUse[iter]) {

            pw[iter] -= 30;

            if (pw[iter] <= 0)
                return clash(iter,true);

            else {

                pwf.make(x1[iter], y1[iter], x2[iter], y2[iter]);
            }
        }
        return false;
    }

    /**
     * Returns true only if the slot was live; once freed, both hit tests skip it.
     */
    public boolean clash(int iter,boolean Sound) {

        if (iter >=0 && iter <_Max && isUse[iter]) {

            pwf2.make(x1[iter], y1[iter], x2[iter], y2[iter], Col[iter]);

            isUse[iter]=false;

            if (Sound && data !=null && data.snd !=null) data.snd.playBound();

            return true;
        }
        return false;
    }

    int mi;

	/**
	 * pw regrows by 1 per call regardless of time, capped at 255, so frequent move calls offset
	 * bounce damage.
	 */
	public void move(long time) {

		pwf.move(time);
        pwf2.move(time);


        for (mi = 0; mi < _Max; mi++) {
            if (isUse[mi]) {
                if (pw[mi]<255) pw[mi]++;
            }
        }
	}

	/**
	 * Only the two effects are drawn here, not the segments themselves.
	 */
	public void draw(Canvas c) {

        pwf.draw(c);
        pwf2.draw(c);

	}

    float c2r,c2rr;
    int c2ret;
    float c2x,c2y;

    // 前方と+45°方向を調べる: 0=前方に線なし, 1=前方のみ, 2=両方に線あり
    public  int hitChk2(float cx,float cy,float cr,float Deg) {

        // The probe circle has radius 1.5*cr and is centred 2*cr from (cx,cy) in direction Deg
        // degrees, via cos and sin.
        c2r =cr *2;
        c2rr =cr *1.5f;

        c2x =cx + (float)Math.cos( Math.toRadians( Deg ) ) *c2r;
        c2y =cy + (float)Math.sin( Math.toRadians( Deg ) ) *c2r;

        c2ret = hitChk(c2x,c2y,c2rr);
        if (c2ret != -1)
        {

            c2x =cx + (float)Math.cos( Math.toRadians( Deg +45) ) *c2r;
            c2y =cy + (float)Math.sin( Math.toRadians( Deg +45) ) *c2r;

            c2ret = hitChk(c2x,c2y,c2rr);
            if (c2ret == -1)
            {
                return 1;
            }

            return 2;
        }

        return 0;
    }

    int hi;
    float vx,vy;//線の始点から終点
    float cvx,cvy;//線の始点から点
    float n1;//内積
    float n2;//線の長さ　2乗用
    float n3;
    float len2;//2点間の距離

	/**
	 * Tests a circle against each live segment in slot order and stops at the first hit. With v as
	 * the segment and cv as the start-to-centre vector, the dot product n1 picks the closest part.
	 * Below 0 it is the start; above |v|^2 it is the end; otherwise it is the interior, where the
	 * squared perpendicular distance is |cv|^2 - n1^2/|v|^2.
	 */
	public int hitChk(float cx,float cy,float cr) {

	    int result=-1;

	    for (hi=0;hi <_Max;hi++) {

            if (isUse[hi]) {

                vx = x2[hi] - x1[hi];
                vy = y2[hi] - y1[hi];
                cvx = cx - x1[hi];
                cvy = cy - y1[hi];

                n1 = vx * cvx + vy * cvy;//内積求める

                if (n1 < 0)//スタート△チェック
                {//点－スタートの距離で判定
                    if ((float) Math.sqrt(
                            (x1[hi] - cx) * (x1[hi] - cx) +
                                    (y1[hi] - cy) * (y1[hi] - cy)
                    ) < cr) {
                        result = hi;
                        break;
                    }
                } else {
                    n2 = vx * vx + vy * vy;

                    if (n1 > n2)//ラスト△チェック
                    {//点－終点の距離で判定

                        len2 =
                                (float) Math.sqrt((x2[hi] - cx) * (x2[hi] - cx) +
                                        (y2[hi] - cy) * (y2[hi] - cy));

                        if ((len2 * len2) < (cr * cr)) {

                            result = hi;
                            break;
                        }
                    } else//長方形チェック
                    {//距離　－　内積/線の長さ

                        // Example: for segment (0,0)-(10,0), centre (5,3) and cr 4, n1=50, n2=100
                        // and n3=34; 34-25=9 is below 16, so it hits.
                        n3 = (cvx * cvx) + (cvy * cvy);

                        if ((n3 - ((n1 / n2) * n1)) < (cr * cr)) {

                            result = hi;
                            break;
                        }
                    }
                }
            }
        }

	    return result;
	}

    int hiNT;
    float vxNT,vyNT;
    float cvxNT,cvyNT;
    float n1NT;
    float n2NT;
    float n3NT;
    float len2NT;

    /**
     * Same test as hitChk, with its own scratch fields, returning as soon as a slot hits.
     */
    public int hitChkNoThread(float cx,float cy,float cr)
    {

        for (hiNT=0;hiNT <_Max;hiNT++) {

          if (isUse[hiNT]) {

            vxNT = x2[hiNT] - x1[hiNT];
            vyNT = y2[hiNT] - y1[hiNT];
              cvxNT = cx - x1[hiNT];
              cvyNT = cy - y1[hiNT];

            n1NT = vxNT * cvxNT + vyNT * cvyNT;//内積求める

            if( n1NT <0 )//スタート△チェック
            {//点－スタートの距離で判定
                if( (float)Math.sqrt(
                        (x1[hiNT]-cx) *(x1[hiNT]-cx) +
                        (y1[hiNT]-cy) *(y1[hiNT]-cy)
                        ) < cr )
                {
                    return hiNT;
                }
            }
            else
            {
                n2NT = vxNT *vxNT + vyNT *vyNT;

                if( n1NT > n2NT )//ラスト△チェック
                {//点－終点の距離で判定

                    len2NT =
                            (float)Math.sqrt((x2[hiNT]-cx) *(x2[hiNT]-cx) +
                                            (y2[hiNT]-cy) *(y2[hiNT]-cy)
                            );

                    if( (len2NT *len2NT) < (cr *cr) )
                        return hiNT;
                }
                else//長方形チェック
                {//距離　－　内積/線の長さ

                    n3NT = (cvxNT * cvxNT) + (cvyNT * cvyNT);

                    if( (n3NT - ((n1NT/n2NT) *n1NT)) < (cr *cr)  )
                        return hiNT;
                }
            }
          }
        }

	    return -1;
	}	    

}
