/*
 * Plain holder of the tutorial request fields, filled through its setters by TutorialClient and
 * turned into the JSON POST body by Retrofit's Gson converter, which writes the public fields by
 * name.
 */
package tutorial.net;

public class RequestBody {
    public String sn;
    public String model;
    public int tutorialType;
    public String phoneModel;
    public String manufacturer;

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setTutorialType(int tutorialType) {
        this.tutorialType = tutorialType;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    @Override
    public String toString() {
        // Used in TutorialClient's log line; null strings print as 'null' inside the quotes.
        return "RequestBody{" +
                "sn='" + sn + '\'' +
                ", model='" + model + '\'' +
                ", tutorialType=" + tutorialType +
                ", phoneModel='" + phoneModel + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                '}';
    }
}
