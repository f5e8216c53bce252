/*
 * Renders one panorama from four fisheye lens images by giving each vertex of a sphere mesh a
 * texture coordinate in each lens image. setImage walks the mesh grid once, maps every grid point
 * through each lens's yaw, pitch and roll and a distortion curve to a pixel position, normalizes
 * it and keeps four coordinate buffers plus four shifted yaw angles. initShaders or
 * initBasicShaders must run first so the uniform and attribute locations exist. drawFrame then
 * binds the four textures filled by setPhoto2 to units 0–3, uploads the yaws and per-lens values,
 * and draws the mesh as one triangle strip, either as a sphere or as a flat unwrap.
 */
package com.player.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.player.gl.ShaderUtils;
import com.player.gl.Vector3;
import com.player.data.panoramas.Image;
import com.player.data.panoramas.LenParam;
import com.player.panoplayer.ViewMode;
import com.player.util.DLog;
import com.player.util.DistortiondataStruct;
import com.player.util.SphereUtil;
import com.player.util.TextureES;

import java.nio.FloatBuffer;

public class LensDistortRenderer extends BaseRenderer
{
	private final static String logTag = "f";
	/**
	 * Sent to the shader each frame: 2 when the view mode is VIEWMODEL_LINEFLAT, 1 for every other
	 * mode.
	 */
	int modeType = 1;
	
	protected int modeTypeLocation; //平面展开或球面模式的标志

	protected int texCoord0Location;
	protected int texCoord1Location;
	protected int texCoord2Location;
	protected int texCoord3Location;
	protected int texSampler0Location;
	protected int texSampler1Location;
	protected int texSampler2Location;
	protected int texSampler3Location;
	
	protected int lensValue0Location;
	protected int lensValue1Location;
	protected int lensValue2Location;
	protected int lensValue3Location;
	protected float lensYaw0;
	protected float lensYaw1;
	protected float lensYaw2;
	protected float lensYaw3;
	protected int lensYaw0Location;
	protected int lensYaw1Location;
	protected int lensYaw2Location;
	protected int lensYaw3Location;
	/**
	 * One buffer per lens holding two floats (u, v) per mesh vertex; each stays null until
	 * setImage gets past its lens check, and drawFrame draws nothing while any of them is null.
	 */
	FloatBuffer texCoords0Buffer;
	FloatBuffer texCoords1Buffer;
	FloatBuffer texCoords2Buffer;
	FloatBuffer texCoords3Buffer;
	
	/**
	 * Texture unit i samples photoTextures[i], so the index passed to setPhoto2 must match the
	 * lens order in lenParam.
	 */
	public TextureES photoTextures[] = new TextureES[4];

	
	/**
	 * Unit rotation axes, applied in mapSpherePoint in the order yaw, pitch, roll.
	 */
	Vector3 yawAxis = new Vector3( 0.0f, 0.0f, -1.0f );
	Vector3 pitchAxis = new Vector3( -1.0f, 0.0f, 0.0f );
	Vector3 rollAxis = new Vector3( 0.0f, -1.0f, 0.0f );
	/**
	 * Reused for every grid point; cal_sphere_xyz leaves its result in dx, dy, dz, so calls must
	 * not interleave.
	 */
	SphereUtil sphere = new SphereUtil(columnCount, rowCount);

	/**
	 * Creates all four textures up front so setPhoto2 can be called before any image is set.
	 */
	public LensDistortRenderer()
	{
		super();
		for (int indexLens = 0; indexLens < 4; indexLens++)
		{
			photoTextures[indexLens]= new TextureES();
		}
	}
	
	DistortiondataStruct distortionData;
	
	/**
	 * Needs at least four entries in lenParam, since indexes 0–3 are read without a size check; an
	 * empty list logs a warning, clears initialized and leaves the previous buffers untouched.
	 */
	@Override
	public void setImage(Image image) {
		super.setImage(image);

		if(currentImage.lenParam.isEmpty()){
			DLog.w(logTag, "标注信息未获取到,初始化失败  !!!");
			initialized=false;
			return;
		}
		currentImage = image;
		LenParam lens0 = currentImage.lenParam.get(0);
		LenParam lens1 = currentImage.lenParam.get(1);
		LenParam lens2 = currentImage.lenParam.get(2);
		LenParam lens3 = currentImage.lenParam.get(3);
		distortionData = new DistortiondataStruct(currentImage);
		
		// Filled so that the i-th (u, v) pair matches the i-th vertex of the strip drawn in
		// drawFrame.
		float texCoordsArray0[] = new float[vertexCount*2];
		float texCoordsArray1[] = new float[vertexCount*2];
		float texCoordsArray2[] = new float[vertexCount*2];
		float texCoordsArray3[] = new float[vertexCount*2];
		
		boolean bLoop = true;
		// Rows alternate direction, so the strip snakes across the grid; bLoop flips after each
		// row.
		for (int i = 0; i < rowCount; i++, bLoop = !bLoop)
		{
			for (int j = 0; j <= columnCount; j++)
			{
				// Each column of a row yields two vertices, the top at row i and the bottom at row
				// i+1, which is four floats. Example: with columnCount 10, j 3 and row 2, offset =
				// (3 + 2·11)·4 = 100.
				int offset = (j + i * (columnCount + 1))*4;
				org.opencv.core.Point pointSrc0=new org.opencv.core.Point(0,0);
				org.opencv.core.Point pointSrc1=new org.opencv.core.Point(0,0);
				org.opencv.core.Point pointSrc2=new org.opencv.core.Point(0,0);
				org.opencv.core.Point pointSrc3=new org.opencv.core.Point(0,0);
				org.opencv.core.Point pointSrc4=new org.opencv.core.Point(0,0);
				org.opencv.core.Point pointSrc5=new org.opencv.core.Point(0,0);
				org.opencv.core.Point pointSrc6=new org.opencv.core.Point(0,0);
				org.opencv.core.Point pointSrc7=new org.opencv.core.Point(0,0);
				

				if (bLoop)
				{ // 偶数行
					
					pointSrc0 = mapSpherePoint(j, i, lens0);
					pointSrc1 = mapSpherePoint(j, i + 1, lens0);
					pointSrc2 = mapSpherePoint(j, i, lens1);
					pointSrc3 = mapSpherePoint(j, i + 1, lens1);
					pointSrc4 = mapSpherePoint(j, i, lens2);
					pointSrc5 = mapSpherePoint(j, i + 1, lens2);
					pointSrc6 = mapSpherePoint(j, i, lens3);
					pointSrc7 = mapSpherePoint(j, i + 1, lens3);
				} else
				{
					// Odd rows run right to left, so column j reads grid column columnCount − j,
					// while the output offset still grows with j.
					pointSrc0 = mapSpherePoint(columnCount - j, i, lens0);
					pointSrc1 = mapSpherePoint(columnCount - j, i + 1, lens0);
					pointSrc2 = mapSpherePoint(columnCount - j, i, lens1);
					pointSrc3 = mapSpherePoint(columnCount - j, i + 1, lens1);
					pointSrc4 = mapSpherePoint(columnCount - j, i, lens2);
					pointSrc5 = mapSpherePoint(columnCount - j, i + 1, lens2);
					pointSrc6 = mapSpherePoint(columnCount - j, i, lens3);
					pointSrc7 = mapSpherePoint(columnCount - j, i + 1, lens3);
				}
				
				
				// Pixel positions become 0–1 texture coordinates. Example: x 960 in an image 1920
				// wide gives u 0.5.
				texCoordsArray0[offset] = (float) (pointSrc0.x / currentImage.width);
				texCoordsArray0[offset + 1] = (float) (pointSrc0.y / currentImage.height);
				texCoordsArray0[offset + 2] = (float) (pointSrc1.x / currentImage.width);
				texCoordsArray0[offset + 3] = (float) (pointSrc1.y / currentImage.height);

				texCoordsArray1[offset] = (float) (pointSrc2.x / currentImage.width);
				texCoordsArray1[offset + 1] = (float) (pointSrc2.y / currentImage.height);
				texCoordsArray1[offset + 2] = (float) (pointSrc3.x / currentImage.width);
				texCoordsArray1[offset + 3] = (float) (pointSrc3.y / currentImage.height);

				texCoordsArray2[offset] = (float) (pointSrc4.x / currentImage.width);
				texCoordsArray2[offset + 1] = (float) (pointSrc4.y / currentImage.height);
				texCoordsArray2[offset + 2] = (float) (pointSrc5.x / currentImage.width);
				texCoordsArray2[offset + 3] = (float) (pointSrc5.y / currentImage.height);
			
				texCoordsArray3[offset] = (float) (pointSrc6.x / currentImage.width);
				texCoordsArray3[offset + 1] = (float) (pointSrc6.y / currentImage.height);
				texCoordsArray3[offset + 2] = (float) (pointSrc7.x / currentImage.width);
				texCoordsArray3[offset + 3] = (float) (pointSrc7.y / currentImage.height);
				
			}
		}

		texCoords0Buffer = toFloatBuffer(texCoordsArray0);
		texCoords1Buffer = toFloatBuffer(texCoordsArray1);
		texCoords2Buffer = toFloatBuffer(texCoordsArray2);
		texCoords3Buffer = toFloatBuffer(texCoordsArray3);


		// Adds 225° and wraps once, only when the sum is above 360. Example: yaw 200 gives 425,
		// stored as 65; yaw 135 gives exactly 360, which is kept.
		lensYaw0 = currentImage.lenParam.get(0).yaw + 180f+45.0f;//此处增加了45度偏移
		if(lensYaw0>360f)
		{
			lensYaw0 -=360f;
		}
		lensYaw1 = currentImage.lenParam.get(1).yaw + 180f+45.0f;//此处增加了45度偏移
		if(lensYaw1>360f)
		{
			lensYaw1 -=360f;
		}
		lensYaw2 = currentImage.lenParam.get(2).yaw + 180f+45.0f;//此处增加了45度偏移
		if(lensYaw2>360f)
		{
			lensYaw2 -=360f;
		}
		lensYaw3 = currentImage.lenParam.get(3).yaw + 180f+45.0f;//此处增加了45度偏移
		if(lensYaw3>360f)
		{
			lensYaw3 -=360f;
		}
	}
	
	/**
	 * Returns the pixel in the source image that a lens sees at a given mesh grid point. Zero
	 * angles skip their rotation.
	 */
	private org.opencv.core.Point mapSpherePoint(final int iCol, final int iRow, LenParam curParam)
	{
		sphere.cal_sphere_xyz(iCol, iRow);
		Vector3 posSphere = new Vector3();
		posSphere.x = sphere.dx;
		posSphere.y = sphere.dy;
		posSphere.z = sphere.dz;
		if (curParam.yaw != 0)
		{
			sphere.Rotation(yawAxis, (float) Math.toRadians(curParam.yaw), posSphere);
		}
		if (curParam.pitch != 0)
		{
			sphere.Rotation(pitchAxis, (float) Math.toRadians(curParam.pitch), posSphere);
		}
		if (curParam.roll != 0)
		{
			sphere.Rotation(rollAxis, (float) Math.toRadians(curParam.roll), posSphere);
		}
		
		// Distance of the rotated point from the y axis, used with y to get the angle off that
		// axis.
		double zprime = Math.sqrt(posSphere.x * posSphere.x + posSphere.z * posSphere.z);
		// Angle from +y, in 0 to π; 0 means straight along the lens axis.
		float incidentRadian = (float) Math.atan2(zprime, posSphere.y);
		// Direction around the axis in the x–z plane, in −π to π, later used as the angle around
		// the image circle.
		float polarRadian = (float) Math.atan2(posSphere.z, posSphere.x);
		float incidentAngle = (float) (incidentRadian / Math.PI * 180);
		
		// Scales the angle so 1 is the edge of the lens field. Example: degree 200 gives a half
		// field of 100°, so a point at 50° becomes 0.5.
		incidentAngle = incidentAngle / (currentImage.degree / 2.0f);

		float ru = (incidentAngle);
		// The distortion model turns that normalized angle into a normalized radius rd on the lens
		// circle.
		double rd = distortionData.GetDetuF4DistortValue(ru, curParam);
		// Simplifies to centerx + dr·rd·cos(polar), and likewise for y. Example: rd 1 with polar 0
		// lands at (centerx + dr, centery), on the circle's edge.
		float dstX = (float) (0.5 * (1 + rd * Math.cos(polarRadian)) * curParam.dr * 2 + (curParam.centerx - curParam.dr));
		float dstY = (float) (0.5 * (1 + rd * Math.sin(polarRadian)) * curParam.dr * 2 + (curParam.centery - curParam.dr));
		
		return new org.opencv.core.Point(dstX, dstY);
	}

	
	/**
	 * Uses the locations from initShaders and the buffers from setImage; vertexBuffer and
	 * vertexCount come from the base renderer.
	 */
	@Override
	protected void drawFrame(float[] rotationMatrix)
	{
		// Skips drawing until setImage has built every coordinate buffer.
		if(texCoords0Buffer == null || texCoords1Buffer == null || texCoords2Buffer == null || texCoords3Buffer == null){
			return;
		}

		// Only a switch into or out of VIEWMODEL_LINEFLAT re-runs the base setImage, and only then
		// is lastViewMode updated. PLANE is excluded, and so is an image with no url.
		if(!viewMode.equals(lastViewMode) && !viewMode.equals(ViewMode.VIEWMODE_PLANE) && currentImage.url!=null){
			if (ViewMode.VIEWMODEL_LINEFLAT.equals(lastViewMode) || viewMode.equals(ViewMode.VIEWMODEL_LINEFLAT)){
				super.setImage(currentImage);
				lastViewMode = viewMode;
			}

		}
		GLES20.glEnableVertexAttribArray(positionLocation);

		// 调整模型视图矩阵
		Matrix.multiplyMM(mvpMatrix, 0, viewProjectionMatrix, 0, rotationMatrix, 0);
		// The model-view-projection matrix is the view projection times the frame's rotation,
		// rebuilt every frame.
		GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);

		GLES20.glUniform1f(lensYaw0Location, lensYaw0);
		GLES20.glUniform1f(lensYaw1Location, lensYaw1);
		GLES20.glUniform1f(lensYaw2Location, lensYaw2);
		GLES20.glUniform1f(lensYaw3Location, lensYaw3);
		// lensValue0–3 are inherited fields; their locations are looked up only in initShaders.
		GLES20.glUniform1f(lensValue0Location, lensValue0);
		GLES20.glUniform1f(lensValue1Location, lensValue1);
		GLES20.glUniform1f(lensValue2Location, lensValue2);
		GLES20.glUniform1f(lensValue3Location, lensValue3);


		// Each lens follows the same steps: select unit i, bind its texture, point sampler i at
		// unit i, then attach that lens's coordinate buffer.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		photoTextures[0].bind();
		GLES20.glUniform1i(texSampler0Location, 0);
		GLES20.glEnableVertexAttribArray(texCoord0Location);
		GLES20.glVertexAttribPointer(texCoord0Location, 2, GLES20.GL_FLOAT, false, 0, texCoords0Buffer);
		
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		photoTextures[1].bind();
		GLES20.glUniform1i(texSampler1Location, 1);
		GLES20.glEnableVertexAttribArray(texCoord1Location);
		GLES20.glVertexAttribPointer(texCoord1Location, 2, GLES20.GL_FLOAT, false, 0, texCoords1Buffer);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
		photoTextures[2].bind();
		GLES20.glUniform1i(texSampler2Location, 2);
		GLES20.glEnableVertexAttribArray(texCoord2Location);
		GLES20.glVertexAttribPointer(texCoord2Location, 2, GLES20.GL_FLOAT, false, 0, texCoords2Buffer);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
		photoTextures[3].bind();
		GLES20.glUniform1i(texSampler3Location, 3);
		GLES20.glEnableVertexAttribArray(texCoord3Location);
		GLES20.glVertexAttribPointer(texCoord3Location, 2, GLES20.GL_FLOAT, false, 0, texCoords3Buffer);

		// In flat mode the same vertexBuffer is read with 2 components per vertex, otherwise with
		// 3, so the base buffer must be laid out to match the current mode.
		if(viewMode.equals(ViewMode.VIEWMODEL_LINEFLAT)){
			modeType = 2;
			GLES20.glUniform1i(modeTypeLocation, modeType);
			GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
		} else{
			modeType = 1;
			GLES20.glUniform1i(modeTypeLocation, modeType);
			GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
		}
		
		// One call draws every row, because the rows were laid out as a single snaking strip.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
	}
	
	
	/**
	 * Rotates by the image's rx, ry, rz degrees about x, then y, then z, each post-multiplied onto
	 * the matrix; with no image the matrix is left unchanged.
	 */
	@Override
	protected void applyRotation(float[] rotationMatrix)
	{
		if(currentImage!=null){
			Matrix.rotateM(rotationMatrix, 0, currentImage.rx, 1.0f, 0.0f, 0.0f);
			Matrix.rotateM(rotationMatrix, 0, currentImage.ry, 0.0f, 1.0f, 0.0f);
			Matrix.rotateM(rotationMatrix, 0, currentImage.rz, 0.0f, 0.0f, 1.0f);
		}
	}

	/**
	 * type selects the lens texture and must be 0–3, or the array access throws.
	 */
	@Override
	public void setPhoto2(Bitmap photo, int type)
	{
        photoTextures[type].setPhoto(photo);
	}
	
	// 初始化管线
	@Override
	public void initShaders(Context context)
	{
		// Builds the full program and caches every location; a name missing from the shader gives
		// −1, and GL ignores uniform writes to −1.
		String vertexShaderSrc = ShaderUtils.readVertexShader(context);
		String fragmentShaderSrc = ShaderUtils.readFragmentShader(context);
		int vertexShader = ShaderUtils.loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderSrc);
		int fragmentShader = ShaderUtils.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSrc);

		// 创建着色器程序
		programHandle = ShaderUtils.createProgram(vertexShader, fragmentShader, new String[]
		{ "a_Position", "a_TexCoordinate0", "a_TexCoordinate1", "a_TexCoordinate2", "a_TexCoordinate3", });

		// Every location must be read from the same programHandle that draws, so this comes after
		// createProgram.
		mvpMatrixLocation = GLES20.glGetUniformLocation(programHandle, "u_MVPMatrix");
		modeTypeLocation = GLES20.glGetUniformLocation(programHandle, "modetype");
		lensYaw0Location = GLES20.glGetUniformLocation(programHandle, "yaw0");
		lensYaw1Location = GLES20.glGetUniformLocation(programHandle, "yaw1");
		lensYaw2Location = GLES20.glGetUniformLocation(programHandle, "yaw2");
		lensYaw3Location = GLES20.glGetUniformLocation(programHandle, "yaw3");
		lensValue0Location = GLES20.glGetUniformLocation(programHandle, "value0");
		lensValue1Location = GLES20.glGetUniformLocation(programHandle, "value1");
		lensValue2Location = GLES20.glGetUniformLocation(programHandle, "value2");
		lensValue3Location = GLES20.glGetUniformLocation(programHandle, "value3");
		texSampler0Location = GLES20.glGetUniformLocation(programHandle, "u_Texture0");
		texSampler1Location = GLES20.glGetUniformLocation(programHandle, "u_Texture1");
		texSampler2Location = GLES20.glGetUniformLocation(programHandle, "u_Texture2");
		texSampler3Location = GLES20.glGetUniformLocation(programHandle, "u_Texture3");
		
		positionLocation = GLES20.glGetAttribLocation(programHandle, "a_Position");
		texCoord0Location = GLES20.glGetAttribLocation(programHandle, "a_TexCoordinate0");
		texCoord1Location = GLES20.glGetAttribLocation(programHandle, "a_TexCoordinate1");
		texCoord2Location = GLES20.glGetAttribLocation(programHandle, "a_TexCoordinate2");
		texCoord3Location = GLES20.glGetAttribLocation(programHandle, "a_TexCoordinate3");
		
	}	
	
	// 初始化管线
	@Override
	public void initBasicShaders(Context context)
	{
		// Same as initShaders but with the basic fragment shader; it looks up the same names
		// except value0–value3, so those locations keep whatever they held before.
		String vertexShaderSrc = ShaderUtils.readVertexShader(context);
		String fragmentShaderSrc = ShaderUtils.readBasicFragmentShader(context);
		int vertexShader = ShaderUtils.loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderSrc);
		int fragmentShader = ShaderUtils.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSrc);

		// 创建着色器程序
		programHandle = ShaderUtils.createProgram(vertexShader, fragmentShader, new String[]
		{ "a_Position", "a_TexCoordinate0", "a_TexCoordinate1", "a_TexCoordinate2", "a_TexCoordinate3", });

		mvpMatrixLocation = GLES20.glGetUniformLocation(programHandle, "u_MVPMatrix");
		modeTypeLocation = GLES20.glGetUniformLocation(programHandle, "modetype");
		lensYaw0Location = GLES20.glGetUniformLocation(programHandle, "yaw0");
		lensYaw1Location = GLES20.glGetUniformLocation(programHandle, "yaw1");
		lensYaw2Location = GLES20.glGetUniformLocation(programHandle, "yaw2");
		lensYaw3Location = GLES20.glGetUniformLocation(programHandle, "yaw3");
		texSampler0Location = GLES20.glGetUniformLocation(programHandle, "u_Texture0");
		texSampler1Location = GLES20.glGetUniformLocation(programHandle, "u_Texture1");
		texSampler2Location = GLES20.glGetUniformLocation(programHandle, "u_Texture2");
		texSampler3Location = GLES20.glGetUniformLocation(programHandle, "u_Texture3");
		
		positionLocation = GLES20.glGetAttribLocation(programHandle, "a_Position");
		texCoord0Location = GLES20.glGetAttribLocation(programHandle, "a_TexCoordinate0");
		texCoord1Location = GLES20.glGetAttribLocation(programHandle, "a_TexCoordinate1");
		texCoord2Location = GLES20.glGetAttribLocation(programHandle, "a_TexCoordinate2");
		texCoord3Location = GLES20.glGetAttribLocation(programHandle, "a_TexCoordinate3");
		
	}	
	
}
