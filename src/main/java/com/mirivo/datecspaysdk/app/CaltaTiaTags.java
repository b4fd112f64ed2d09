package com.mirivo.datecspaysdk.app;

/**
 * Each tag is an int equal to its hex tag value, e.g. 40769 == 0x9F41 and 132 == 0x84. Tags match
 * by value, so two names with one value are interchangeable.
 */
public interface CaltaTiaTags {
    int TAG_0x84 = 132;
    int TAG_81_AMOUNT_AUTHORISED = 129;
    int TAG_9F41_TRANSACTION_SEQUENCE_COUNTER = 40769;
    int TAG_9F21_TRANSACTION_TIME = 40737;
    int TAG_9A_TRANSACTION_DATE = 154;
    int TAG_9F04_AMOUNT_OTHER = 40708;
    int TAG_DF0A_MASKED_PAN = 57098;
    int TAG_5F20_CARDHOLDER_NAME = 24352;
    int TAG_5F2A_TERMINAL_CURRENCY_CODE = 24362;
    int TAG_DF28_TERMINAL_MERCHANT_PHONE = 57128;
    /*transaction reference number*/
    int TAG_DF01_TRANSACTION_REFERENCE_NUMBER = 57089;
    /*transaction authorization code*/
    int TAG_DF02_TRANSACTION_AUTHORIZATION_CODE = 57090;
    /*transaction reference*/
    int TAG_DF03_TRANSACTION_REFERENCE = 57091;
    /*Amount in EUR*/
    int TAG_DF04_AMOUNT_EUR = 57092;
    /*transaction result*/
    int TAG_DF05_TRANSACTION_RESULT = 57093;
    /*transaction error code*/
    int TAG_DF06_TRANSACTION_ERROR_CODE = 57094;
    /*host reference number*/
    int TAG_DF07_HOST_REFERENCE_NUMBER = 57095;
    /*host authorization code*/
    int TAG_DF08_HOST_AUTHORIZATION_CODE = 57096;
    /*host error code*/
    int TAG_DF09_HOST_ERROR_CODE = 57097;

    /*Unknown tag*/
    int TAG_DF0D_NA_VLADI_TAGA = 57101;
    /*Transaction type*/
    int TAG_DF10_TRANSACTION_TYPE = 0xDF10;
    
    /**
     * Same value as TAG_DF12_TO_TYPE (0xDF12 == 57106), so both cannot appear as separate case
     * labels in one switch.
     */
    int TAG_DF12_TIMEOUT_TYPE = 0xDF12;
  
    /*9F06*/
    int TAG_9F06_APPLICATION_IDENTIFIER = 40710;

    /*9F16*/
    int TAG_9F16_TERMINAL_MERCHANT_ID = 40726;

    /*9F1A*/
    int TAG_9F1A_MERCHANT_COUNTRY = 40730;
    
    /*9F1C*/
    int TAG_9F1C_TERMINAL_ID = 40732;

    /*DF12*/
    int TAG_DF12_TO_TYPE = 57106;
    
    /*TERMINAL SECONDARY CURRENCY NAME*/
    int TAG_DF19_TERMINAL_SECONDARY_CURRENCY_NAME = 57113;
    
    /*DF23*/
    int TAG_DF23_CVM_SIGNATURE = 57123;
    /*cashback*/
    int TAG_DF24_CASHBACK = 57124;
    /*PAYMENT INTERFACE*/
    int TAG_DF25_PAYMENT_INTERFACE = 57125;
    

    /*TERMINAL CURRENCY FORMAT*/
    int TAG_DF26_TERMINAL_CURRENCY_FORMAT = 57126;
    /*TERMINAL CURRENCY NAME*/
    int TAG_DF27_TERMINAL_CURRENCY_NAME = 57127;

    /*TERMINAL MERCHANT POST CODE*/
    int TAG_DF29_TERMINAL_MERCHANT_POST_CODE = 57129;

    /*TERMINAL MERCHANT TITLE BG*/
    int TAG_DF2E_TERMINAL_MERCHANT_TITLE_BG = 57134;
    /*TERMINAL MERCHANT ADDRESS BG*/
    int TAG_DF2F_TERMINAL_MERCHANT_ADDRESS_BG = 57135;
    
    

    /*TERMINAL MERCHANT CITY BG*/
    int TAG_DF30_TERMINAL_MERCHANT_CITY_BG = 57136;
    /*TERMINAL MERCHANT NAME BG*/
    int TAG_DF31_TERMINAL_MERCHANT_NAME_BG = 57137;


    /*HOST IP*/
    int TAG_DF51_HOST_IP = 57169;
    /*HOST PORT*/
    int TAG_DF52_HOST_PORT = 57170;

    /*CL PAYSYSTEM DF60*/
    int TAG_DF60_CL_CARD_SCHEME = 57184;
    /*transaction batch number*/
    int TAG_DF61_TRANSACTION_BATCH_NUMBER = 57185;
    /*interface id df62*/
    int TAG_DF62_INTERFACE_ID = 57186;
    /*service df63*/
    int TAG_DF63_SERVICE = 57187;
    /*secondary service df64*/
    int TAG_DF64_SECONDARY_SERVICE = 57188;
    /*tms ip*/
    int TAG_DF65_TMS_IP = 57189;
    /*tms port*/
    int TAG_DF66_TMS_PORT = 57190;
    /*sender name BORICA*/
    int TAG_DF74_HOST_NAME = 57204;
    /*KEY DOWNLOAD IP*/
    int TAG_DF7B_KEYS_IP = 57211;
    /*KEY DOWNLOAD PORT*/
    int TAG_DF7C_KEYS_PORT = 57212;
    /*BCARD CID1, CID2*/
    int TAG_DF7D_BCARD_CID1 = 57213;
    int TAG_DF7E_BCARD_CID2 = 57214;
    /*9F26*/
    int TAG_9F26_APPLICATION_CRYPTOGRAM = 40742;
    /*DF79*/
    int BOR_TAG_DF79_ISSUER_ID = 57209;
    /*pin request*/
    int TAG_DF7F_PIN_REQUIRE = 57215;

    /**
     * Three-byte tags exceed 16 bits, e.g. 0xDF8003 == 14647299, so they need an int and are
     * truncated if narrowed to short or char.
     */
    int TAG_0xDF8003_PASSWORD = 0xDF8003;
    int TAG_0xDF8004 = 0xDF8004;
    int TAG_0xDF8005 = 0xDF8005;
    int TAG_0xDF8006_MSG_BCARD_SCA_EN = 0xDF8006;
    
    int TAG_0xDFC101 = 0xDFC101;
    
}
