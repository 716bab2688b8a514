package com.qualcomm.snapdragon.sdk.camera;

import android.graphics.PointF;

/**
 * This class provides an object for the QCFaceTrackingInfo.
 * 
 */
public class QCFaceTrackingInfo {
    /**
     * Raw values as read from the face; the getters apply mirroring on read, so changing the
     * mirror flag later changes their results.
     */
    private int  _smileValue = 0;
    private int  _leftEyeClosedValue = 0;
    private int  _rightEyeClosedValue = 0;
    private int  _faceYaw = 0;
    private int  _facePitch = 0;
    private int  _rollDegree = 0;
    private int  _gazeLeftRight = 0;
    private int  _gazeUpDown= 0;
    private boolean  _cameraIsMirrored = false;
    private int  _cameraRotationDegrees = 0;

    /**
     * Class containing tracking info for a face determined to be the best tracking candidate
     * of all faces detected for the current preview frame.
     * @param smileValue            smile value from camera.Face 
     * @param leftEyeClosedValue    left eye blink value from camera.Face
     * @param rightEyeClosedValue   right eye blink value from camera.Face
     * @param faceYaw               face yaw degree from camera.Face
     * @param facePitch             face pitch degree from camera.Face
     * @param rollDegree            face tilted degree from camera.Face
     * @param gazeLeftRight         left/right gaze degree from camera.Face
     * @param gazeUpDown            up/down gaze degree from camera.Face
     * @param cameraIsMirrored      boolean value to check camera is front/mirror.
     * @param cameraRotationDegrees camera rotation in degrees
     */
    public QCFaceTrackingInfo(int smileValue, int leftEyeClosedValue, int rightEyeClosedValue, int faceYaw, int facePitch, int rollDegree,
            int gazeLeftRight, int gazeUpDown, boolean cameraIsMirrored, int cameraRotationDegrees) {
        
    	this._smileValue = smileValue;
        this._leftEyeClosedValue = leftEyeClosedValue;
        this._rightEyeClosedValue = rightEyeClosedValue;
        this._faceYaw = faceYaw;
        this._facePitch = facePitch;
        this._rollDegree = rollDegree;
        this._gazeLeftRight = gazeLeftRight;
        this._gazeUpDown = gazeUpDown;
        this._cameraIsMirrored = cameraIsMirrored;
        this._cameraRotationDegrees = cameraRotationDegrees;
    }

    /**
     * Get the smile value for the face associated with current QCFaceTrackingInfo.
     * @return smile value from camera.Face
     */
    public int getSmileValue() {
    	return _smileValue;
    }  
    
    /**
     * Get the left eye status for the face associated with current QCFaceTrackingInfo.
     * Will return eyeClosedValue from camera.Face. Due to flipping effect of front camera,
     * return right eye value for front camera.
     * @return eye closed value from current face
     */
    public int getLeftEyeClosedValue() {
        // On a mirrored camera the eyes swap, so the left eye of the image is the subject's right
        // eye.
        return _cameraIsMirrored ? _rightEyeClosedValue : _leftEyeClosedValue;
    }
    
    /**
     * Get the right eye status for the face associated with current QCFaceTrackingInfo.
     * Will return eyeClosedValue from camera.Face. Due to flipping effect of front camera,
     * return left eye value for front camera.
     * @return eye closed value from current face
     */
    public int getRightEyeClosedValue() {
        return _cameraIsMirrored ? _leftEyeClosedValue : _rightEyeClosedValue; 
    }
    
    /**
     * Get the face yaw value for the face associated with current QCFaceTrackingInfo.
     * Will return faceYaw from camera.Face. Due to flipping effect of front camera,
     * return value will be multiplied by -1 for front camera.
     * @return faceYaw value from current face
     */
    public int getFaceYaw() {
        // Mirroring flips horizontal angles only; pitch and up/down gaze keep their sign.
        return _faceYaw * (_cameraIsMirrored ? -1 : 1);
    }
    
    /**
     * Get the face pitch value for the face associated with current QCFaceTrackingInfo.
     * Will return facePitch from camera.Face.
     * @return facePitch value from current face
     */
    public int getFacePitch() {
        return _facePitch;
    }
    
    /**
     * Get the face roll value for the face associated with current QCFaceTrackingInfo.
     * Will return rollDegree from camera.Face. Due to flipping effect of front camera,
     * return value will be multiplied by -1 for front camera.
     * @return rollDegree value from current face
     */
    public int getRollDegree() {
        return _rollDegree * (_cameraIsMirrored ? -1 : 1);
    }
    
    /**
     * Get the left/right gaze value for the face associated with current QCFaceTrackingInfo.
     * Will return gazeLeftRight from camera.Face. Due to flipping effect of front camera,
     * return value will be multiplied by -1 for front camera.
     * @return gazeLeftRight value from current face
     */
    public int getGazeLeftRightDegree() {
        return _gazeLeftRight * (_cameraIsMirrored ? -1 : 1);
    }
    
    /**
     * Get the up/down gaze value for the face associated with current QCFaceTrackingInfo.
     * Will return gazeUpDown from camera.Face.
     * @return gazeUpDown value from current face
     */
    public int getGazeUpDownDegree() {
        return _gazeUpDown;
    }

    /**
     * Set the camera info on whether the camera is mirrored.
     * @param cameraIsMirrored  boolean value
     */
    public void setCameraIsMirrored(boolean cameraIsMirrored) {
        this._cameraIsMirrored = cameraIsMirrored;
    }
    
    /**
     * Return full information on if camera is mirrored
     * @return boolean camera is mirrored must be true or false.
     */
    public boolean isMirrored() {
        return _cameraIsMirrored;
    }
    
    /**
     * Computes the gaze direction as a point, taking mirroring and camera rotation into account.
     * @return gaze point
     */
    public PointF getGazePoint(){
    	// Degrees in, a point in display coordinates out, e.g. left/right 30, up/down 0, not
    	// mirrored, rotation 0: xraw 0.5, yraw 0, theta 0, rho about 0.827, point (0.827, 0); with
    	// rotation 90 the point becomes about (0, 0.827).
    	boolean faceIsMirrored = this.isMirrored();
    	float oldx = _gazeLeftRight;
    	float oldy = _gazeUpDown;
    	float cameraOrientation = _cameraRotationDegrees;
    	
    	// Flip Gaze Sign if Mirroring is Active
    	if(faceIsMirrored){
    		// Same horizontal sign flip as getGazeLeftRightDegree.
    		oldx = -1 * oldx;
    	}
    	
    	float gaze_angle_x_rad = (float)(oldx / 180.0 * Math.PI);	// gaze angle in left/right direction (radians)
    	float gaze_angle_y_rad = (float)(oldy / 180.0 * Math.PI);	// gaze angle in up/down  direction (radians)
    	float theta_rad = (float)(cameraOrientation / 180.0 * Math.PI);	// Camera Orientation angle  (radians)
    	
    	float xraw, yraw, drawn_rho, drawn_theta;
    	xraw = (float)Math.sin(gaze_angle_x_rad);
    	yraw = (float)-Math.sin(gaze_angle_y_rad);	    // minus sign due to upside-down y-axis on display
    	// When xraw is 0 this divides by zero, giving an infinite ratio in float; the branch below
    	// sets the angle directly for that case.
    	drawn_theta = (float)Math.atan(yraw/xraw);
    	
    	// MUST CORRECT IF ARG TAN GIVES US NEGATIVE ANGLE!
    	if(xraw < 0)
    		drawn_theta = (float)(drawn_theta + Math.PI);
    	
    	// The length depends only on xraw and yraw, so it is the same whatever the camera
    	// rotation.
    	drawn_rho = (float)(Math.sqrt(xraw*xraw + yraw*yraw)/0.6046);

    	// Straight up or down: pi/2, or 3pi/2 when yraw is negative.
    	if(xraw == 0.0f){
    		drawn_theta = (float)(Math.PI/2.0f) ;
    		if(yraw < 0.0f)
    			drawn_theta = (float)(drawn_theta + Math.PI);
    	}
    	else{
    		drawn_theta = (float)(Math.atan(yraw/xraw));
    		// If left side of image, add 180 to the angle
    		if(xraw < 0.0f)
    			drawn_theta = (float)(drawn_theta + Math.PI);
    	}

    	//convert back out of polar
    	float newx, newy;
    	
    	// Adding the camera rotation turns the polar angle so the point follows the display
    	// orientation.
    	newx = (float)(Math.cos(drawn_theta + theta_rad)*drawn_rho);
    	newy = (float)(Math.sin(drawn_theta + theta_rad)*drawn_rho);
    	PointF p = new PointF();
    	p.x = newx;
    	p.y = newy;
    	return p;	
	}
    
}
