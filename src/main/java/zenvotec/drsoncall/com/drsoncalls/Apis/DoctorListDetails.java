/*
 * Gson model of one featured doctor: id, name, photo, area, specialization, fees with currency,
 * rating, review and flags, each read only through a getter. Gson fills the fields by reflection
 * from the keys in @SerializedName. Renaming a Java field therefore does not change parsing, but
 * changing an annotation string changes which JSON key is read.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis;

import com.google.gson.annotations.SerializedName;

 public class DoctorListDetails {

        @SerializedName("is_login")
        private String is_login;

        public String getIs_login() {
                return is_login;
        }

        /**
         * The fee is kept as the raw string and is not parsed, so formatting or arithmetic is left
         * to the caller, paired with currency_code.
         */
        public String getService_fees() {
                return service_fees;
        }

        public String getCurrency_code() {
                return currency_code;
        }

        @SerializedName("service_fees")
        private String service_fees;

        @SerializedName("currency_code")
        private String currency_code;

        /**
         * This is a primitive int, so a missing key leaves 0, which cannot be told apart from an
         * explicit 0.
         */
        public int getFav_doc(){
                return fav_doc;
        }

        @SerializedName("fav_doc")
        private int fav_doc;

        /**
         * A missing rating key leaves 0.0 rather than null.
         */
        public float getRating(){
                return rating;
        }

        @SerializedName("rating")
        private float rating;

        public String getReview(){
                return review;
        }

        @SerializedName("review")
        private String review;

        @SerializedName("area")
        private String area;

        public String getArea(){
               return area;
       }


        @SerializedName("specialization")
        private String specialization;

        public String getSpecialization(){
                return specialization;
        }

        @SerializedName("doctor_id")
        private String doctor_id;

        @SerializedName("first_name")
        private String first_name;

    @SerializedName("last_name")
    private String last_name;

    @SerializedName("profile_pic")
        private String profile_pic;

    public String getDoctor_id() {

        return doctor_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getProfile_pic() {
        return profile_pic;
    }
}
