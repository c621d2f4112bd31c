/*
 * Accumulates labelled points in three lists (seriesOne, signPoints and sealPoints) alongside
 * image info for serialization. The three add methods share one algorithm: create the list lazily,
 * ignore a null label, then overwrite the entry with the same index or append a new one. When
 * points go in only through these methods, each index appears at most once per list. All three
 * lock on the instance, so adds to any of the lists wait on each other.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import cn.org.bjca.anysign.serialize.annotation.SerializedField;
import cn.org.bjca.anysign.android.api.core.domain.BioType;

import java.util.ArrayList;

public class StrokeData {
	@SerializedField
	public SignImageInfo strokeInfo;

	@SerializedField
	public ArrayList<StrokePoint> seriesOne;

	@SerializedField
	public ArrayList<StrokePoint> signPoints;
	
	@SerializedField
	public ArrayList<StrokePoint> sealPoints;
	
	/**
	 * 增加签字笔迹点位
	 */
	public void addSignPoint(int index,String label, BioType biometricType,String text) {
		// Locking on this rather than on the list means this method also blocks concurrent calls
		// to addSealPoint and addPoint.
		synchronized (this) {
			// The list is created before the null-label check, so a call with a null label still
			// leaves an empty list instead of null.
			if (null == signPoints)
				signPoints =new ArrayList<StrokePoint>();
			if(label==null)
				return;
			// Shortcut for an empty list; the scan below would reach the same result by appending.
			if(signPoints.size()==0)
			{
				StrokePoint point=new StrokePoint();
				point.index=index;
				// A null type is stored as 0, the same as the first BioType constant's ordinal, so
				// the two cannot be told apart afterwards.
				point.bioType=null==biometricType?0:biometricType.ordinal();
				point.label=label;
				point.text=text;
				signPoints.add(point);
				return;
			}
			boolean added = false;
			// Linear scan where the first point with a matching index is overwritten in place and
			// keeps its position. Example: with indices 1 and 2 stored, index 2 updates the second
			// entry while index 3 appends a third.
			for(StrokePoint point :signPoints)
			{
                if(point.index==index) {
                    point.bioType=null==biometricType?0:biometricType.ordinal();
    				point.label=label;
    				point.text=text;
    				added=true;
    				break;
                }
			}
			if(!added) {
				StrokePoint point=new StrokePoint();
				point.index=index;
				point.bioType=null==biometricType?0:biometricType.ordinal();
				point.label=label;
				point.text=text;
				signPoints.add(point);
			}
		}
	}
	
	/**
	 * 增加印章笔迹点位
	 */
	public void addSealPoint(int index,String label, BioType biometricType,String text) {
		// Same lazy creation, null-label skip and replace-or-append steps as addSignPoint, applied
		// to sealPoints.
		synchronized (this) {
			if (null == sealPoints)
				sealPoints =new ArrayList<StrokePoint>();
			
			if(label==null)
				return;
			if(sealPoints.size()==0)
			{
				StrokePoint point=new StrokePoint();
				point.index=index;
				point.bioType=null==biometricType?0:biometricType.ordinal();
				point.label=label;
				point.text=text;
				sealPoints.add(point);
				return;
			}
			boolean added = false;
			for(StrokePoint point :sealPoints)
			{
                if(point.index==index) {
                	point.bioType=null==biometricType?0:biometricType.ordinal();
                	point.label=label;
    				point.text=text;
    				added=true;
    				break;
                }
			}
			if(!added) {
				StrokePoint point=new StrokePoint();
				point.index=index;
				point.bioType=null==biometricType?0:biometricType.ordinal();
				point.label=label;
				point.text=text;
				sealPoints.add(point);
			}
		}
	}
	

	/**
	 * 增加笔迹点位
	 */
	public void addPoint(int index,String label,BioType biometricType,String text) {
		// Same lazy creation, null-label skip and replace-or-append steps as addSignPoint, applied
		// to seriesOne.
		synchronized (this) {
			if (null == seriesOne)
				seriesOne =new ArrayList<StrokePoint>();
			
			if(label==null)
				return;
			if(seriesOne.size()==0)
			{
				StrokePoint point=new StrokePoint();
				point.index=index;
				point.bioType=null==biometricType?0:biometricType.ordinal();
				point.label=label;
				point.text=text;
				seriesOne.add(point);
				return;
			}
			boolean added = false;
			for(StrokePoint point :seriesOne)
			{
                if(point.index==index) {
                    point.bioType=null==biometricType?0:biometricType.ordinal();
    				point.label=label;
    				point.text=text;
    				added=true;
    				break;
                }
			}
			if(!added) {
				StrokePoint point=new StrokePoint();
				point.index=index;
				point.bioType=null==biometricType?0:biometricType.ordinal();
				point.label=label;
				point.text=text;
				seriesOne.add(point);
			}
		}
	}
}
