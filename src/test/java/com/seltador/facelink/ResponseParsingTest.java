package com.seltador.facelink;

import static org.junit.Assert.assertEquals;

import com.seltador.facelink.model.FaceData;
import com.seltador.facelink.model.FaceLinkPictureModel;
import com.seltador.facelink.model.MyFollowAndFans;
import com.seltador.facelink.util.JsonUtils;

import org.junit.Test;

/** The app parses every server answer with JsonUtils (convert/JsonConverter): numbers go into the models' boxed fields. */
public class ResponseParsingTest {

    @Test
    public void numbersFillTheFieldsOfTheirOwnType() {
        FaceData face = JsonUtils.fromJson("{\"x_left\":120,\"y_top\":\"35.5\"}", FaceData.class); // a face box in whole pixels
        assertEquals(Integer.valueOf(120), face.getX_left());
        assertEquals(Integer.valueOf(35), face.getY_top());

        MyFollowAndFans fan = JsonUtils.fromJson("{\"uid\":7,\"cell_phone\":13812345678}", MyFollowAndFans.class); // a mobile number
        assertEquals(Integer.valueOf(7), fan.getUid());
        assertEquals("13812345678", fan.getCell_phone());

        FaceLinkPictureModel photo = JsonUtils.fromJson("{\"facelink_similarity\":87.5}", FaceLinkPictureModel.class); // a published similarity
        assertEquals(Integer.valueOf(87), photo.getFacelink_similarity());
    }
}
