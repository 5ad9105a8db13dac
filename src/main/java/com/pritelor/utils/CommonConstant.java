/*
 * Holds values shared across the app: server base URLs, endpoint paths, the JSON key names each
 * endpoint's request and response use, request codes and a few message strings. Each commented
 * group pairs one path with that call's keys. Many groups reuse the same key text, such as
 * "UserId" or "Id", under separate names. Every member is static, and all but the two int request
 * codes can be reassigned at run time.
 */
package com.pritelor.utils;

public class CommonConstant {

    /**
     * The two codes, 1000 and 1001, differ from each other and from the codes in CommonMethod (1,
     * 3, 4, 5, 7), so a callback can match a result to its request by value.
     */
    public static final int LOCATION_REQUEST = 1000;
    public static final int GPS_REQUEST = 1001;
    public static String SomeThingWentWrong = "Something went wrong!";
    public static String ReturnCode = "ReturnCode";

    /**
     * These have no initial value, so both stay null until some code assigns them. Being static,
     * each holds one value for the whole app process.
     */
    public static String str_DoctorId;
    public static String str_StaffId;
    public static String str_Name = "Name";
    public static String str_FName = "FirstName";
    public static String str_LName = "LastName";
    public static String str_NoteId = "NoteId";
    public static String str_NoteDescription = "NoteDescription";
    public static String str_StaffCount = "StaffCount";
    /**
     * Unlike the keys around it, its value repeats the field's own name rather than a server key.
     */
    public static String str_ImgUrl = "str_ImgUrl";

    public static String Data = "Data";
    /**
     * This is kept as the text "1", so String equals matches only the string "1", never an Integer
     * 1.
     */
    public static String API_SUCCESS = "1";
    public static String Description = "Description";
    public static String Doctor_Id = "Id";
    public static String Doctor_EmailId = "EmailId";
    public static String Doctor_Name = "Name";
    public static String Doctor_Password = "Password";
    public static String Doctor_PhoneNumber = "MobileNumber";


    /**
     * Every path below starts with a slash and this base has none at the end, so appending a path
     * gives a single separator: BASEURL + LoginDoc_Api ends in /BasicAPI/LoginDoctor.
     * str_CompareBaseURL holds the same text in a separate field, so reassigning one leaves the
     * other unchanged.
     */
    public static String BASEURL = "https://backend.example/api/BasicAPI";
    public static String BASEURLImg = "https://backend.example";
    public static String str_CompareBaseURL = "https://backend.example/api/BasicAPI";


    //Login
    public static String LoginDoc_Api = "/LoginDoctor";
    public static String LoginDoc_Id = "Id";
    public static String LoginDoc_EmailId = "EmailId";
    public static String LoginDoc_Password = "Password";

    public static String DocRegis_Api = "/RegisterDoctor";


    //GetProfile
    public static String DocProfile_Api = "/GetProfile";
    public static String DocProfile_UserId = "UserId";
    public static String DocProfile_Name = "Name";
    public static String DocProfile_EmailId = "EmailId";
    public static String DocProfile_MobileNumber = "MobileNumber";
    public static String DocProfile_Password = "Password";


    //GetAllColleagues
    public static String DocGetColleagues_Api = "/GetColleagues";
    public static String DocGetColleagues_UserId = "UserId";
    public static String DocGetColleagues_ColleagueList = "ColleagueList";
    public static String DocGetColleagues_ColleagueName = "Name";
    public static String DocGetColleagues_ColleagueUserId = "UserId";


    //AddColleegues
    public static String DocAddColleague_Api = "/AddColleague";
    public static String DocAddColleague_UserId = "UserId";
    public static String DocAddColleague_ColleagueCode = "Code";
    /**
     * The added colleague's id is read under "Id", not "UserId" as in the colleague list.
     */
    public static String DocAddColleague_ColleagueUserId = "Id";


    //RemoveColleegues
    public static String DocRemoveColleague_Api = "/RemoveColleague";
    public static String DocRemoveColleague_UserId = "UserId";
    /**
     * The request names colleagues under "ColleaguesToRemove", while the response identifies each
     * one by "Id".
     */
    public static String DocRemoveColleague_Id = "ColleaguesToRemove";
    public static String DocRemoveColleague_ResponeseId = "Id";



    //DocColleeguesNOtes
    public static String DocGetColleagueNote_Api = "/GetColleagueNotes";
    public static String DocGetColleagueNote_UserId= "UserId";
    public static String DocGetColleagueNote_ColleagueNotes = "ColleagueNotes";
    public static String DocGetColleagueNote_Description = "Description";
    public static String DocGetColleagueNote_Image = "Image";
    public static String DocGetColleagueNote_PatientName = "PatientName";
    public static String DocGetColleagueNote_DOA = "DOA";
    public static String DocGetColleagueNote_By = "By";


    //ShareUnshareNotes
    public static String ShareNoteColleague_Api = "/ShareUnshareNotes";
    public static String ShareNoteColleague_Id = "Id";

    public static String ShareNoteColleague_SharedBy = "SharedBy";


    /**
     * ShareWith and UnshareWith are separate keys of the one /ShareUnshareNotes call, alongside
     * NoteId.
     */
    public static String ShareNoteColleague_ShareWith = "ShareWith";
    public static String ShareNoteColleague_UnshareWith = "UnshareWith";
    public static String ShareNoteColleague_NoteId = "NoteId";


    //GetNotes
    public static String DocGetNote_Api= "/GetMyNotes";
    public static String DocGetNote_UserId= "UserId";
    public static String DocGetNote_MyNotes = "MyNotes";
    public static String DocGetNote_NoteId = "NoteId";
    public static String DocGetNote_Description = "Description";
    public static String DocGetNote_Image = "Image";
    public static String DocGetNote_PatientName = "PatientName";
    public static String DocGetNote_DOA = "DOA";
    public static String DocGetNote_SharedWith = "SharedWith";

    //GetAddNote
    public static String DocAddNote_Api = "/AddNote";
    public static String DocAddNote_Id= "Id";
    public static String DocAddNote_Description = "Description";
    public static String DocAddNote_Image = "Image";
    public static String DocAddNote_PatientName = "PatientName";
    public static String DocAddNote_By = "By";


    //GetNews
    public static String DocNews_Api= "/News";
    public static String DocNews_Id= "Id";
    public static String DocNews_Url = "Url";
    public static String DocNews_Profile = "Profile";

    //Common
    public static String Position = "Position";


}
